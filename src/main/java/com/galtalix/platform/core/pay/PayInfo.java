/*
 * Holds the details of one purchase as a mutable bean that callers fill through setters and read
 * through getters. Equality and hashing both cover all eight fields, so two instances match only
 * when every field matches, with a null string matching only null.
 */
package com.galtalix.platform.core.pay;

public class PayInfo
{
	private int amount;
	private String gameOrderNO;
	private double price;
	private String productDesc;
	private String productId;
	private String productName;
	private String productUnitName;
	private String sdkOrderNO;


	/**
	 * Compares fields in declaration order and stops at the first difference; using getClass()
	 * instead of instanceof means a subclass instance never equals a plain PayInfo.
	 */
	@Override
	public boolean equals( Object o)
	{
		if ( this == o)
			return true;

		if ( o == null )
			return false;

		if ( getClass() != o.getClass() )
			return false;

		PayInfo payInfo = ( PayInfo ) o;

		if ( this.amount != payInfo.amount)
			return false;

		if ( this.gameOrderNO == null ? payInfo.gameOrderNO != null : !this.gameOrderNO.equals( payInfo.gameOrderNO))
			return false;

		// Comparing raw bits makes NaN equal to NaN and keeps 0.0 and -0.0 apart, which matches
		// hashCode, since it hashes the same bits.
		if ( Double.doubleToLongBits( this.price) != Double.doubleToLongBits( payInfo.price))
			return false;

		if ( this.productDesc == null ? payInfo.productDesc != null : !this.productDesc.equals( payInfo.productDesc))
			return false;

		if ( this.productId == null ? payInfo.productId != null : !this.productId.equals( payInfo.productId))
			return false;

		if ( this.productName == null ? payInfo.productName != null : !this.productName.equals( payInfo.productName))
			return false;

		if ( this.productUnitName == null ? payInfo.productUnitName != null : !this.productUnitName.equals( payInfo.productUnitName))
			return false;

		if ( this.sdkOrderNO == null ? payInfo.sdkOrderNO != null : !this.sdkOrderNO.equals( payInfo.sdkOrderNO))
			return false;

		return true;
	}


	public int getAmount()
	{
		return amount;
	}


	public String getGameOrderNO()
	{
		return gameOrderNO;
	}


	public double getPrice()
	{
		return price;
	}


	public String getProductDesc()
	{
		return productDesc;
	}


	public String getProductId()
	{
		return productId;
	}


	public String getProductName()
	{
		return productName;
	}


	public String getProductUnitName()
	{
		return productUnitName;
	}


	public String getSdkOrderNO()
	{
		return sdkOrderNO;
	}


	/**
	 * Mixes the same fields as equals with the usual multiply-by-31 scheme, so equal instances
	 * give equal hashes; every setter changes the result, so an instance should not be changed
	 * while it is a key in a hash-based collection.
	 */
	@Override
	public int hashCode()
	{
		// Example: amount 2 starts result at 33, and a null gameOrderNO then gives 31*33+0 = 1023.
		int result = 31 + amount;
		result = 31 * result + ( this.gameOrderNO == null ? 0 : this.gameOrderNO.hashCode());
		long priceBits = Double.doubleToLongBits( this.price);
		// Folds the 64 price bits into an int by XORing the high half onto the low half, as
		// Double.hashCode does.
		result = 31 * result + (int) ( priceBits ^ ( priceBits >>> 32));
		result = 31 * result + ( this.productDesc == null ? 0 : this.productDesc.hashCode());
		result = 31 * result + ( this.productId == null ? 0 : this.productId.hashCode());
		result = 31 * result + ( this.productName == null ? 0 : this.productName.hashCode());
		result = 31 * result + ( this.productUnitName == null ? 0 : this.productUnitName.hashCode());
		result = 31 * result + ( this.sdkOrderNO != null ? this.sdkOrderNO.hashCode() : 0);
		return result;
	}


	public void setAmount( int amount)
	{
		this.amount = amount;
	}


	public void setGameOrderNO( String gameOrderNO)
	{
		this.gameOrderNO = gameOrderNO;
	}


	public void setPrice( double price)
	{
		this.price = price;
	}


	public void setProductDesc( String productDesc)
	{
		this.productDesc = productDesc;
	}


	public void setProductId( String productId)
	{
		this.productId = productId;
	}


	public void setProductName( String productName)
	{
		this.productName = productName;
	}


	public void setProductUnitName( String productUnitName)
	{
		this.productUnitName = productUnitName;
	}


	public void setSdkOrderNO( String sdkOrderNO)
	{
		this.sdkOrderNO = sdkOrderNO;
	}
}
