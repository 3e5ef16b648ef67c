/*
 * Another empty PushService subclass with only inherited behaviour.
 */
package com.galvovex.petroleummews.push;

import com.igexin.sdk.PushService;

public class MyPushService extends PushService {

}
