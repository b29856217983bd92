/*
 * Empty subclass of the SDK's PushService that inherits all its behavior.
 */
package cn.britenor.library.push.gtpush;

import com.igexin.sdk.PushService;

public class GTPushService extends PushService {

}
