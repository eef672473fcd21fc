/*
 * Holds one consume record as plain strings with getters and setters. None are parsed or
 * validated.
 */
package cn.sollevia.js.sulutong.bean;

/**
 * 消费记录。
 */
public class QuanCunConsumeRecordbean {

	/**
	 * Balance and time are text, so any arithmetic or sorting needs parsing first.
	 */
	private String balance;
	private String ordernum;
	private String ticketstate;
	private String time;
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

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
