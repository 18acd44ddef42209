// Part of the stand-in backend: the live room.
package standin;

class RoomEndpoints {

    static void register(Backend b) {
    }
}
