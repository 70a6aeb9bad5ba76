package billing;

/**
 * Class to represent product params.
 */
public final class ProductParams {

  private ProductParams(Builder builder) {
  }

  /** Returns a new builder. */
  @k.p0_2
  public static ProductParams.Builder newBuilder() {
    return new Builder();
  }

  /** Builder for {@link ProductParams}. */
  public static class Builder {
    public String productType;

    private Builder() {
    }

    /** Sets the product type. */
    @k.p0_2
    public Builder setProductType(@k.p0_2 String productType) {
        this.productType = productType;
      return this;
    }

    /** Returns the params; the product type must have been set. */
    @k.p0_2
    public ProductParams build() {
        // setProductType accepts null, so a missing type is caught only here, when build is
        // called.
        if (productType == null) {
            throw new IllegalArgumentException("Product type must be set");
        }
      return new ProductParams(this);
    }
  }
}
