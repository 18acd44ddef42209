// Part of the stand-in backend: gifts, goods, share, ranking and the end of a live.
package standin;

class GiftEndpoints {

    static void register(Backend b) {
    }
}
