package stub.backend;

/** Pin codes, customers' registration, pickup slots, stores, payment modes and accounts. */
final class PickupEndpoints {
    private PickupEndpoints() {
    }

    static void register(StubBackend backend) {
    }
}
