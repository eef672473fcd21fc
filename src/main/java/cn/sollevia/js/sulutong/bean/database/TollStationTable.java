/*
 * ORMLite table class for one toll station row. Every column is a String, and tollStationId is the
 * primary key. It only holds values; getters and setters give plain access for the DAO.
 */
package cn.sollevia.js.sulutong.bean.database;

import com.j256.ormlite.field.DatabaseField;

public class TollStationTable {

	/**
	 * id = true makes this the primary key, which ORMLite uses for id-based query, update and
	 * delete, so each row needs a distinct non-null value.
	 */
	@DatabaseField(id = true)
	private String tollStationId;// 收费站Id
	@DatabaseField
	private String tollStationName;
	@DatabaseField
	private String tollStationDesc;
	@DatabaseField
	private String tollStationWay;
	@DatabaseField
	private String tollStationPosition;
	/**
	 * Stored as text, so it must be parsed before any counting or comparing.
	 */
	@DatabaseField
	private String tollStationLaneCount;
	@DatabaseField
	private String tollStationRoadCompanyId;
	@DatabaseField
	private String tollStationCountyName;
	/**
	 * This and baidugpsy form a coordinate pair stored as strings; parse both before doing maths
	 * with them.
	 */
	@DatabaseField
	private String baidugpsx;
	@DatabaseField
	private String baidugpsy;
	@DatabaseField
	private String baiduName;

	/**
	 * No constructor is declared, so the implicit no-argument one is what ORMLite uses to create
	 * rows; adding one with arguments would mean adding a no-argument one back.
	 */
	public String getTollStationId() {
		return tollStationId;
	}

	public void setTollStationId(String tollStationId) {
		this.tollStationId = tollStationId;
	}

	public String getTollStationName() {
		return tollStationName;
	}

	public void setTollStationName(String tollStationName) {
		this.tollStationName = tollStationName;
	}

	public String getTollStationDesc() {
		return tollStationDesc;
	}

	public void setTollStationDesc(String tollStationDesc) {
		this.tollStationDesc = tollStationDesc;
	}

	public String getTollStationWay() {
		return tollStationWay;
	}

	public void setTollStationWay(String tollStationWay) {
		this.tollStationWay = tollStationWay;
	}

	public String getTollStationPosition() {
		return tollStationPosition;
	}

	public void setTollStationPosition(String tollStationPosition) {
		this.tollStationPosition = tollStationPosition;
	}

	public String getTollStationLaneCount() {
		return tollStationLaneCount;
	}

	public void setTollStationLaneCount(String tollStationLaneCount) {
		this.tollStationLaneCount = tollStationLaneCount;
	}

	public String getTollStationRoadCompanyId() {
		return tollStationRoadCompanyId;
	}

	public void setTollStationRoadCompanyId(String tollStationRoadCompanyId) {
		this.tollStationRoadCompanyId = tollStationRoadCompanyId;
	}

	public String getTollStationCountyName() {
		return tollStationCountyName;
	}

	public void setTollStationCountyName(String tollStationCountyName) {
		this.tollStationCountyName = tollStationCountyName;
	}

	public String getBaidugpsx() {
		return baidugpsx;
	}

	public void setBaidugpsx(String baidugpsx) {
		this.baidugpsx = baidugpsx;
	}

	public String getBaidugpsy() {
		return baidugpsy;
	}

	public void setBaidugpsy(String baidugpsy) {
		this.baidugpsy = baidugpsy;
	}

	public String getBaiduName() {
		return baiduName;
	}

	public void setBaiduName(String baiduName) {
		this.baiduName = baiduName;
	}

}
