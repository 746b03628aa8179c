package stub.backend;

/** Login, OTPs, profiles and wallets. */
final class AccountEndpoints {
    private AccountEndpoints() {
    }

    static void register(StubBackend backend) {
    }
}
