/*
 * Chooses the NIM app key from Env.current: the production key when it equals PRODUCT.scene, else
 * the dev key.
 */
package cn.mivetia.yyny.common.config.ychat;

import cn.mivetia.yyny.common.config.Env;

public class NIMConfig implements Env {

	public static final String APP_KEY = current == EnvScene.PRODUCT.scene ? "YOUR_NIM_APP_KEY" : "YOUR_NIM_DEV_APP_KEY";
}
