// Part of the stand-in backend: questions, answers and the customer service.
package standin;

class ServiceEndpoints {

    static void register(Backend b) {
    }
}
