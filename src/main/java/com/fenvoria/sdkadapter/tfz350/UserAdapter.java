/*
 * Connects the base user adapter to the TfzPlatform SDK. Login is passed straight to the platform.
 * A payment is built from the order and role into TfzPayParams. Role events are mapped to a
 * numeric data type and sent as extra data. initSDK does nothing here.
 */
package com.fenvoria.sdkadapter.tfz350;

import android.app.Activity;

import com.fenvoria.baseAdapter.BaseUserAdapter;
import com.fenvoria.entity.OrderInfo;
import com.fenvoria.entity.RoleInfo;
import com.ralrirex.game.sdk.TfzPayParams;
import com.ralrirex.game.sdk.TfzUserExtraData;
import com.ralrirex.mobile.TfzPlatform;

public class UserAdapter extends BaseUserAdapter {

	@Override
	public void initSDK(Activity activity) {

	}

	@Override
	public void onLogin(Activity activity) {
		TfzPlatform.getInstance().tfzLogin(activity);
	}

	@Override
	public void onPay(Activity activity, OrderInfo orderInfo, RoleInfo roleInfo) {

		// The price is the amount divided by 100 with integer division, so an amount of 1999 gives
		// "19" and the remainder is dropped.
		TfzPayParams params = new TfzPayParams();
		params.setSid(orderInfo.sdkOrderId);
		params.setServerId(roleInfo.getServerId());
		params.setRoleName(roleInfo.getRoleName());
		params.setRoleLevel(roleInfo.getRoleLevel());
		params.setProductName(orderInfo.getGoodsName());
		// 扩展信息
		params.setExtension(orderInfo.strExData);
		// 金额以分为单位，转换为整数元
		params.setPrice("" + orderInfo.getAmount().intValue() / 100);
		params.setRoleId(roleInfo.getRoleId());
		TfzPlatform.getInstance().tfzPay(activity, params);

	}

	@Override
	public void setRole(Activity activity, RoleInfo roleInfo, boolean flag) {
		// The base class handles the role first, even for event types that are skipped below.
		super.setRole(activity, roleInfo, flag);
		TfzUserExtraData data = new TfzUserExtraData();
		// 按角色事件类型设置上报类型，其他类型不上报
		if (roleInfo.getType().equals("create")) {
			// Event types map to data types as create→2, login→3, lvUp→4.
			data.setDataType(2);
		} else if (roleInfo.getType().equals("lvUp")) {
			data.setDataType(4);
		} else if (roleInfo.getType().equals("login")) {
			data.setDataType(3);
		} else {
			// Any other type returns after the base call and submits nothing to the platform.
			return;
		}
		data.setServerID(roleInfo.getServerId());
		data.setServerName(roleInfo.getServerName());
		data.setRoleName(roleInfo.getRoleName());
		data.setRoleLevel(roleInfo.getRoleLevel() + "");
		data.setRoleID(roleInfo.getRoleId());
		// Creation time, guild, money and profession-role fields are not taken from RoleInfo and
		// are always sent as the fixed values below.
		data.setRoleCreateTime(0);
		data.setGuildId("");
		data.setGuildName("");
		data.setGuildLevel("0");
		data.setGuildLeader("");
		// rolePower must be a decimal integer string, or parseLong throws and nothing is
		// submitted.
		data.setPower(Long.parseLong(roleInfo.getRolePower()));
		data.setProfessionid(roleInfo.getCareerId());
		data.setProfession("无");
		data.setGender("男");
		data.setProfessionroleid(0);
		data.setProfessionrolename("无");
		data.setVip(roleInfo.getVipLevel());
		data.setExt("");
		data.setGuildrolename("");
		data.setMoneyNum("0");
		TfzPlatform.getInstance().tfzSubmitExtendData(activity, data);

	}

}
