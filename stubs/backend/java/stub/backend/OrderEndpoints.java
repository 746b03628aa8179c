package stub.backend;

/** Orders and their cancellation. */
final class OrderEndpoints {
    private OrderEndpoints() {
    }

    static void register(StubBackend backend) {
    }
}
