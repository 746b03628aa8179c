package stub.backend;

/** The manual pricing path: brands, models, variants (issue: manual pricing). */
final class ManualEndpoints {
    private ManualEndpoints() {
    }

    static void register(StubBackend backend) {
    }
}
