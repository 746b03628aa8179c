package stub.backend;

/** Condition, price, products, coupons, vouchers and the cart. */
final class CartEndpoints {
    private CartEndpoints() {
    }

    static void register(StubBackend backend) {
    }
}
