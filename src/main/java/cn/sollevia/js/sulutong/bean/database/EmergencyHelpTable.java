package cn.sollevia.js.sulutong.bean.database;

import com.j256.ormlite.field.DatabaseField;

/**
 * ORMLite 表：已提交的救援请求，自增主键 id；emergencyHelpId 为服务端返回的编号，createTime 为提交时的毫秒数。
 */
public class EmergencyHelpTable {

	/**
	 * ORMLite assigns this on insert. It stays 0 on an object that has not been created in the
	 * table.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String emergencyHelpId;
	/**
	 * A long, so millisecond values fit without overflow.
	 */
	@DatabaseField
	private long createTime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getEmergencyHelpId() {
		return emergencyHelpId;
	}

	public void setEmergencyHelpId(String emergencyHelpId) {
		this.emergencyHelpId = emergencyHelpId;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
}
