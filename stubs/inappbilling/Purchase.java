package inappbilling;

/**
 * STAND-IN for a billing purchase: the product, its order id and its state (0 purchased).
 */
public class Purchase {
	private final String sku;
	private final String orderId;
	private final int purchaseState;

	/**
	 * Real Purchase parses purchase JSON instead.
	 */
	public Purchase(String sku, String orderId, int purchaseState) {
		this.sku = sku;
		this.orderId = orderId;
		this.purchaseState = purchaseState;
	}

	public String getSku() {
		return sku;
	}

	public String getOrderId() {
		return orderId;
	}

	public int getPurchaseState() {
		return purchaseState;
	}
}
