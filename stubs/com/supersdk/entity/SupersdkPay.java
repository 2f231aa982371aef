// Plain stand-in for the game platform's sign-in and billing SDK (no registry serves it).
package com.supersdk.entity;

public class SupersdkPay {
	private String info, remark, role_name, title, nums, service_id, service_name;
	private float price;

	public void setInfo(String info) {
		this.info = info;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setRole_name(String role_name) {
		this.role_name = role_name;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setNums(String nums) {
		this.nums = nums;
	}

	public void setService_id(String service_id) {
		this.service_id = service_id;
	}

	public void setService_name(String service_name) {
		this.service_name = service_name;
	}

	@Override
	public String toString() {
		return "info=" + info + " title=" + title + " price=" + price + " nums=" + nums
				+ " service_id=" + service_id + " service_name=" + service_name
				+ " role_name=" + role_name + " remark=" + remark;
	}
}
