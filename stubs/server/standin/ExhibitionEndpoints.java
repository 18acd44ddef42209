// Part of the stand-in backend: the exhibition and monitor videos.
package standin;

class ExhibitionEndpoints {

    static void register(Backend b) {
    }
}
