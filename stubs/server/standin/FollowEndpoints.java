// Part of the stand-in backend: search, follows and anchor profiles.
package standin;

class FollowEndpoints {

    static void register(Backend b) {
    }
}
