// Part of the stand-in backend: the live lists, categories and banners.
package standin;

class ListEndpoints {

    static void register(Backend b) {
    }
}
