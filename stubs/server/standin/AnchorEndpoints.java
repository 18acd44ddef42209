// Part of the stand-in backend: the anchor's centre.
package standin;

class AnchorEndpoints {

    static void register(Backend b) {
    }
}
