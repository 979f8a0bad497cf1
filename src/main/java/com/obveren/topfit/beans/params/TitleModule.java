/*
 * Holds two strings, _t and topic; both are null until set, and no checks apply.
 */
package com.obveren.topfit.beans.params;

public class TitleModule {
	private String _t;
	private String topic;
	public String get_t() {
		return _t;
	}
	public void set_t(String _t) {
		this._t = _t;
	}
	public String getTopic() {
		return topic;
	}
	public void setTopic(String topic) {
		this.topic = topic;
	}
}
