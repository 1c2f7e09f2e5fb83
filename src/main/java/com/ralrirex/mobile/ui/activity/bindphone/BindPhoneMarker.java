package com.ralrirex.mobile.ui.activity.bindphone;

/**
 * 空的标记接口
 */
public interface BindPhoneMarker {
}
