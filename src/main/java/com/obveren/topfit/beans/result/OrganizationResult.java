/*
 * An organization or teacher as the server returns it; one record feeds several screens, the
 * introduction screen reading short_desc and the activity screen reading recent_desc and
 * recent_thumb. It is Serializable like its ImageBean fields, so it can be passed whole.
 */
package com.obveren.topfit.beans.result;

import com.obveren.topfit.beans.ImageBean;
import java.io.Serializable;

/**
 * 机构或老师: role "1" organization, "2" teacher
 */
public class OrganizationResult implements Serializable {
	private String id;
	private String name;
	private String short_desc;
	private String recent_desc;
	/**
	 * role is a String, so it is matched as text such as "2", not parsed as a number.
	 */
	private String role;
	private String parent;
	private String create_time;
	private String last_time;
	private String status;
	private ImageBean avatar;
	/**
	 * The activity screen shows recent_thumb.getU()[1], so this array needs at least two entries;
	 * with fewer, or with a null thumb, that screen falls back to a default image.
	 */
	private ImageBean recent_thumb;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getShort_desc() {
		return short_desc;
	}
	public void setShort_desc(String short_desc) {
		this.short_desc = short_desc;
	}
	public String getRecent_desc() {
		return recent_desc;
	}
	public void setRecent_desc(String recent_desc) {
		this.recent_desc = recent_desc;
	}
	public String getRole() {
		return role;
	}
	public void setRole(String role) {
		this.role = role;
	}
	public void setParent(String parent) {
		this.parent = parent;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public void setLast_time(String last_time) {
		this.last_time = last_time;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public ImageBean getAvatar() {
		return avatar;
	}
	public void setAvatar(ImageBean avatar) {
		this.avatar = avatar;
	}
	public ImageBean getRecent_thumb() {
		return recent_thumb;
	}
	public void setRecent_thumb(ImageBean recent_thumb) {
		this.recent_thumb = recent_thumb;
	}
}
