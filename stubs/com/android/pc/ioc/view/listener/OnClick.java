package com.android.pc.ioc.view.listener;

/** Replaces the IOC framework's click listener marker used by InjectBinder. */
public interface OnClick {
}
