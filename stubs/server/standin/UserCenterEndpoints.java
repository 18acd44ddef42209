// Part of the stand-in backend: the viewer's centre.
package standin;

class UserCenterEndpoints {

    static void register(Backend b) {
    }
}
