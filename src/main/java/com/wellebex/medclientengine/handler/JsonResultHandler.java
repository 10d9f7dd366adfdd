package com.wellebex.medclientengine.handler;

/**
 * 网络回调基类：子类用 @InjectHttpOk 和 @InjectHttpErr 标出处理方法。
 * It declares nothing else, so the callbacks' getResources, finish and openActivity stay the activity's.
 */
public class JsonResultHandler {
}
