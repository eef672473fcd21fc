/*
 * Holds one transaction record as plain strings with getters and setters. It carries state and
 * type on top of the consume record's fields.
 */
package cn.sollevia.js.sulutong.bean;

/**
 * 圈存交易记录。
 */
public class QuanCunRecordbean {

	/**
	 * All values, including balance and time, stay text exactly as received.
	 */
	private String balance;
	private String ordernum;
	private String state;
	private String ticketstate;
	private String time;
	private String type;
	private String result;

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getOrdernum() {
		return ordernum;
	}

	public void setOrdernum(String ordernum) {
		this.ordernum = ordernum;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getTicketstate() {
		return ticketstate;
	}

	public void setTicketstate(String ticketstate) {
		this.ticketstate = ticketstate;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
