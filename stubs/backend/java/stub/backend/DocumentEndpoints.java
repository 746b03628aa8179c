package stub.backend;

/** Proof types, file uploads and the sale's submission. */
final class DocumentEndpoints {
    private DocumentEndpoints() {
    }

    static void register(StubBackend backend) {
    }
}
