/*
 * Maps one JSON object response onto fields through the annotations, where each name attribute is
 * the JSON key. Besides the road name, ends and id, it holds two nested TollStationNodeBean nodes,
 * a NodeEvent and a list of nodes. It also holds a message, a direction, a state value and the
 * next distance. A few fields have starting values that differ from Java defaults. Everything else
 * is plain getters and setters on top of NetPostResponse.
 */
package cn.sollevia.js.sulutong.bean.response;

import com.zalvovia.android.json.IJson;
import com.zalvovia.android.json.templete.annotation.JsonClass;
import com.zalvovia.android.json.templete.annotation.JsonField;
import com.zalvovia.android.json.templete.annotation.JsonType;
import com.zalvovia.android.net.NetPostResponse;

import java.util.List;

@JsonClass(type = JsonType.JSONOBJECT)
public class DirectorBean extends NetPostResponse {

	@JsonField(name = "roadName", type = String.class)
	private String roadName;
	@JsonField(name = "roadStart", type = String.class)
	private String roadStart;
	@JsonField(name = "roadEnd", type = String.class)
	private String roadEnd;
	@JsonField(name = "roadId", type = String.class)
	private String roadId;
	/**
	 * entity names the class for the nested object, and type IJson marks the value as a nested
	 * JSON object and not a scalar.
	 */
	@JsonField(name = "currentNode", entity = TollStationNodeBean.class, type = IJson.class)
	private TollStationNodeBean currentNode;	
	@JsonField(name = "shuniuNode", entity = TollStationNodeBean.class, type = IJson.class)
	private TollStationNodeBean shuniuNode;
	@JsonField(name = "eventChange", entity = NodeEvent.class, type = IJson.class)
	private NodeEvent eventChange;
	/**
	 * Starts as true, so it stays true unless the mapping or setAtNodeStation sets it false.
	 */
	@JsonField(name = "atNodeStation", type = boolean.class)
	private boolean atNodeStation = true;
	/**
	 * Generic types are erased at runtime, so entity is what tells the mapper the element class
	 * for this list.
	 */
	@JsonField(name = "list", entity = TollStationNodeBean.class, type = List.class)
	private List<TollStationNodeBean> list;
	/**
	 * Explicitly starts at 0, the same as the int default.
	 */
	@JsonField(name = "director", type = int.class)
	private int director = 0;
	@JsonField(name = "message", type = String.class)
	private String message;
	/**
	 * Starts at -1, not 0, so a value that was never set is not mistaken for state 0.
	 */
	@JsonField(name = "currentState", type = int.class)
	private int currentState = -1;
	/**
	 * Kept as text; parse it before comparing distances.
	 */
	@JsonField(name = "nextDistance", type = String.class)
	private String nextDistance;

	/**
	 * Returns the stored list directly; null if nothing was mapped or set.
	 */
	public List<TollStationNodeBean> getList() {
		return list;
	}

	public void setList(List<TollStationNodeBean> list) {
		this.list = list;
	}

	public String getRoadName() {
		return roadName;
	}

	public void setRoadName(String roadName) {
		this.roadName = roadName;
	}

	public String getRoadStart() {
		return roadStart;
	}

	public void setRoadStart(String roadStart) {
		this.roadStart = roadStart;
	}

	public String getRoadEnd() {
		return roadEnd;
	}

	public void setRoadEnd(String roadEnd) {
		this.roadEnd = roadEnd;
	}

	public TollStationNodeBean getCurrentNode() {
		return currentNode;
	}

	public void setCurrentNode(TollStationNodeBean currentNode) {
		this.currentNode = currentNode;
	}

	public NodeEvent getEventChange() {
		return eventChange;
	}

	public void setEventChange(NodeEvent eventChange) {
		this.eventChange = eventChange;
	}

	public boolean isAtNodeStation() {
		return atNodeStation;
	}

	public void setAtNodeStation(boolean atNodeStation) {
		this.atNodeStation = atNodeStation;
	}

	public String getRoadId() {
		return roadId;
	}

	public void setRoadId(String roadId) {
		this.roadId = roadId;
	}

	public int getDirector() {
		return director;
	}

	public void setDirector(int director) {
		this.director = director;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getCurrentState() {
		return currentState;
	}

	public void setCurrentState(int currentState) {
		this.currentState = currentState;
	}

	public TollStationNodeBean getShuniuNode() {
		return shuniuNode;
	}

	public void setShuniuNode(TollStationNodeBean shuniuNode) {
		this.shuniuNode = shuniuNode;
	}

	public String getNextDistance() {
		return nextDistance;
	}

	public void setNextDistance(String nextDistance) {
		this.nextDistance = nextDistance;
	}
	

}
