package stub.backend;

/** The executive IMEI check and the diagnostic report (issue: automatic diagnosis). */
final class DiagnosisEndpoints {
    private DiagnosisEndpoints() {
    }

    static void register(StubBackend backend) {
    }
}
