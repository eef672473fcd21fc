/*
 * Holds one weather warning as plain strings, each set and read only through its setter and
 * getter. No field is parsed or checked, so pubTime, level, type and status keep whatever text was
 * given.
 */
package cn.sollevia.js.sulutong.bean;

/**
 * 气象预警(RSS item)。
 */
public class AlermBean {

	private String title;
	private String link;
	private String description;
	private String type;
	private String level;
	private String status;
	private String pubTime;
	/**
	 * An image reference as text; nothing in this class loads or validates it.
	 */
	private String img;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPubTime() {
		return pubTime;
	}

	public void setPubTime(String pubTime) {
		this.pubTime = pubTime;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
