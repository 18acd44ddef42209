/*
 * Offers a static provide hook whose body does nothing when called.
 */
package cn.mivetia.yyny.component.ychat.config;


public class ExtraOptions {

    public static void provide() {
    }


}
