/*
 * Holds one emergency event as mapped from JSON through the annotations. The class is marked
 * JSONLIST, where the other response beans here use JSONOBJECT. The fields cover ids, names,
 * state, type and level codes, two time values, positions and reporter details. The int fields are
 * read and written through Integer getters and setters, so boxing happens at the accessors.
 */
package cn.sollevia.js.sulutong.bean.response;

import com.zalvovia.android.json.IJson;
import com.zalvovia.android.json.templete.annotation.JsonClass;
import com.zalvovia.android.json.templete.annotation.JsonField;
import com.zalvovia.android.json.templete.annotation.JsonType;
import com.zalvovia.android.net.NetPostResponse;

/**
 * JSONLIST here differs from the JSONOBJECT marking on the sibling beans; the mapping library
 * decides what that changes.
 */
@JsonClass(type = JsonType.JSONLIST)
public class EmergencyEventBean extends NetPostResponse {

	@JsonField(name = "eventid", type = String.class)
	private String eventid;
	@JsonField(name = "eventTitle", type = String.class)
	private String eventTitle;
	@JsonField(name = "roadName", type = String.class)
	private String roadName;
	@JsonField(name = "wayName", type = String.class)
	private String wayName;
	@JsonField(name = "roadId", type = String.class)
	private String roadId;
	@JsonField(name = "wayId", type = String.class)
	private String wayId;
	/**
	 * state, eventType and eventLevel are primitive ints, so each is 0 until set.
	 */
	@JsonField(name = "state", type = int.class)
	private int state;
	@JsonField(name = "eventType", type = int.class)
	private int eventType;
	@JsonField(name = "eventLevel", type = int.class)
	private int eventLevel;
	/**
	 * The name attribute, not the field name, is the JSON key; it must match the incoming key
	 * exactly as spelled.
	 */
	@JsonField(name = "eventReson", type = String.class)
	private String eventReson;
	/**
	 * No Date import exists, so this is the Date class from this package, mapped as a nested JSON
	 * object via entity and IJson, not java.util.Date.
	 */
	@JsonField(name = "discoverTime", entity = Date.class, type = IJson.class)
	private Date discoverTime;
	@JsonField(name = "recoverTime", entity = Date.class, type = IJson.class)
	private Date recoverTime;
	@JsonField(name = "startPosition", type = String.class)
	private String startPosition;
	@JsonField(name = "endPosition", type = String.class)
	private String endPosition;
	@JsonField(name = "eventDirection", type = String.class)
	private String eventDirection;
	@JsonField(name = "managerCompany", type = String.class)
	private String managerCompany;
	@JsonField(name = "reporter", type = String.class)
	private String reporter;
	@JsonField(name = "alarmPeople", type = String.class)
	private String alarmPeople;
	/**
	 * Kept as a string, so leading zeros and symbols survive.
	 */
	@JsonField(name = "phone", type = String.class)
	private String phone;
	@JsonField(name = "sceneDesc", type = String.class)
	private String sceneDesc;
	@JsonField(name = "eventSource", type = String.class)
	private String eventSource;
	@JsonField(name = "userConfirm", type = String.class)
	private String userConfirm;
	@JsonField(name = "positionDesc", type = String.class)
	private String positionDesc;

	public String getEventid() {
		return eventid;
	}

	public void setEventid(String eventid) {
		this.eventid = eventid;
	}

	public String getEventTitle() {
		return eventTitle;
	}

	public void setEventTitle(String eventTitle) {
		this.eventTitle = eventTitle;
	}

	public String getRoadName() {
		return roadName;
	}

	public void setRoadName(String roadName) {
		this.roadName = roadName;
	}

	public String getWayName() {
		return wayName;
	}

	public void setWayName(String wayName) {
		this.wayName = wayName;
	}

	public String getRoadId() {
		return roadId;
	}

	public void setRoadId(String roadId) {
		this.roadId = roadId;
	}

	public String getWayId() {
		return wayId;
	}

	public void setWayId(String wayId) {
		this.wayId = wayId;
	}

	/**
	 * Autoboxes the int, so it never returns null; an unset value comes back as 0.
	 */
	public Integer getEventType() {
		return eventType;
	}

	/**
	 * Unboxes the argument into the int field, so passing null throws NullPointerException; the
	 * same holds for setEventLevel and setState.
	 */
	public void setEventType(Integer eventType) {
		this.eventType = eventType;
	}

	public Integer getEventLevel() {
		return eventLevel;
	}

	public void setEventLevel(Integer eventLevel) {
		this.eventLevel = eventLevel;
	}

	public String getEventReson() {
		return eventReson;
	}

	public void setEventReson(String eventReson) {
		this.eventReson = eventReson;
	}

	/**
	 * Returns the same Date object that is stored, not a copy.
	 */
	public Date getDiscoverTime() {
		return discoverTime;
	}

	public void setDiscoverTime(Date discoverTime) {
		this.discoverTime = discoverTime;
	}

	public Date getRecoverTime() {
		return recoverTime;
	}

	public void setRecoverTime(Date recoverTime) {
		this.recoverTime = recoverTime;
	}

	public String getStartPosition() {
		return startPosition;
	}

	public void setStartPosition(String startPosition) {
		this.startPosition = startPosition;
	}

	public String getEndPosition() {
		return endPosition;
	}

	public void setEndPosition(String endPosition) {
		this.endPosition = endPosition;
	}

	public String getEventDirection() {
		return eventDirection;
	}

	public void setEventDirection(String eventDirection) {
		this.eventDirection = eventDirection;
	}

	public String getManagerCompany() {
		return managerCompany;
	}

	public void setManagerCompany(String managerCompany) {
		this.managerCompany = managerCompany;
	}

	public String getReporter() {
		return reporter;
	}

	public void setReporter(String reporter) {
		this.reporter = reporter;
	}

	public String getAlarmPeople() {
		return alarmPeople;
	}

	public void setAlarmPeople(String alarmPeople) {
		this.alarmPeople = alarmPeople;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getSceneDesc() {
		return sceneDesc;
	}

	public void setSceneDesc(String sceneDesc) {
		this.sceneDesc = sceneDesc;
	}

	public String getEventSource() {
		return eventSource;
	}

	public void setEventSource(String eventSource) {
		this.eventSource = eventSource;
	}

	public String getUserConfirm() {
		return userConfirm;
	}

	public void setUserConfirm(String userConfirm) {
		this.userConfirm = userConfirm;
	}

	public String getPositionDesc() {
		return positionDesc;
	}

	public void setPositionDesc(String positionDesc) {
		this.positionDesc = positionDesc;
	}

	/**
	 * Like the other int fields, an event with no state set reads back as 0.
	 */
	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

}
