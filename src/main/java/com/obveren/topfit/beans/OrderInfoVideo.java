/*
 * One video, used both inside orders and inside favourites: name, price, mp4 address, counts,
 * flags and a thumbnail image. Scalars are Strings except collect and can_play; several fields
 * have setters only.
 */
package com.obveren.topfit.beans;

/**
 * 视频
 */
public class OrderInfoVideo {
	private String id;
	private String name;
	private String rank;
	private String course_id;
	private String vid;
	/**
	 * price is a String, so it must be parsed before comparing or adding.
	 */
	private String price;
	private String short_desc;
	private String mp4;
	private String status;
	private String create_time;
	private String update_time;
	/**
	 * collect and can_play are plain ints, so unlike the String fields they never read as null; a
	 * new instance holds 0.
	 */
	private int collect;
	private String num_of_buy;
	private String num_of_play;
	private int can_play;
	/**
	 * Image URLs come from thumb.getU(); both thumb and that array may be null, so callers check
	 * before indexing.
	 */
	private ImageBean thumb;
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
	public void setRank(String rank) {
		this.rank = rank;
	}
	public String getCourse_id() {
		return course_id;
	}
	public void setCourse_id(String course_id) {
		this.course_id = course_id;
	}
	public void setVid(String vid) {
		this.vid = vid;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setShort_desc(String short_desc) {
		this.short_desc = short_desc;
	}
	public String getMp4() {
		return mp4;
	}
	public void setMp4(String mp4) {
		this.mp4 = mp4;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}
	public int getCollect() {
		return collect;
	}
	public void setCollect(int collect) {
		this.collect = collect;
	}
	public void setNum_of_buy(String num_of_buy) {
		this.num_of_buy = num_of_buy;
	}
	public String getNum_of_play() {
		return num_of_play;
	}
	public void setNum_of_play(String num_of_play) {
		this.num_of_play = num_of_play;
	}
	public int getCan_play() {
		return can_play;
	}
	public void setCan_play(int can_play) {
		this.can_play = can_play;
	}
	public ImageBean getThumb() {
		return thumb;
	}
	public void setThumb(ImageBean thumb) {
		this.thumb = thumb;
	}
}
