/*
 * Declares a shared environment selector and an enum that pairs each scene code with a label.
 */
package cn.mivetia.yyny.common.config;

public interface Env {

	int current = 0; // 0:正式 1：开发

	enum EnvScene {

		PRODUCT(0, "正式环境"),

		DEV(1, "开发环境");

		public int scene;

		public String name;

		EnvScene(int scene, String name){
			this.scene = scene;
			this.name = name;
		}

	}
}
