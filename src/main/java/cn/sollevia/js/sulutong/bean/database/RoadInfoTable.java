/*
 * Maps one saved road for ORMLite. It keeps the road's id, name, description, start, end and level
 * text next to an auto key.
 */
package cn.sollevia.js.sulutong.bean.database;

import com.j256.ormlite.field.DatabaseField;

/**
 * ORMLite 表：收藏的道路，自增主键 id，按列 wayId 查询；createTime 为收藏时的毫秒数。
 */
public class RoadInfoTable {

	/**
	 * Assigned by ORMLite on insert; callers look rows up by wayId instead.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	/**
	 * An ordinary column, not a key. Nothing here stops the same road from being stored twice.
	 */
	@DatabaseField
	private String wayId;
	@DatabaseField
	private String wayName;
	@DatabaseField
	private String wayDesc;
	@DatabaseField
	private String roadstart;
	@DatabaseField
	private String roadend;
	/**
	 * Stored as an int column, unlike the text fields around it.
	 */
	@DatabaseField
	private int wayLevel;
	/**
	 * Millisecond count kept as a long column; ordering by it gives the save order.
	 */
	@DatabaseField
	private long createTime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getWayId() {
		return wayId;
	}

	public void setWayId(String wayId) {
		this.wayId = wayId;
	}

	public String getWayName() {
		return wayName;
	}

	public void setWayName(String wayName) {
		this.wayName = wayName;
	}

	public String getWayDesc() {
		return wayDesc;
	}

	public void setWayDesc(String wayDesc) {
		this.wayDesc = wayDesc;
	}

	public String getRoadstart() {
		return roadstart;
	}

	public void setRoadstart(String roadstart) {
		this.roadstart = roadstart;
	}

	public String getRoadend() {
		return roadend;
	}

	public void setRoadend(String roadend) {
		this.roadend = roadend;
	}

	public int getWayLevel() {
		return wayLevel;
	}

	public void setWayLevel(int wayLevel) {
		this.wayLevel = wayLevel;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
}
