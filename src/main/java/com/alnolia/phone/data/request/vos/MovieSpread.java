/*
 * Records how one movie is being promoted: its name, image and creation time, several prices,
 * counts for sales and for intended purchases, and earnings. Values are stored exactly as set,
 * with no parsing, rounding or arithmetic.
 */
package com.alnolia.phone.data.request.vos;

/**影片推广情况*/
public class MovieSpread {
    /**
     * childSalePrice and salePrice are kept as text, agencyPrice and price as doubles, and
     * myTotleMoney as an int. No method here converts or compares them, so a caller that needs
     * numbers must parse the strings itself.
     */
    private String childSalePrice;
    private String ctime;
    /**
     * A String here, while productId is an int; the two are not linked.
     */
    private String movieId;
    private String movieName;
    private String salePrice;
    private String screensHotUrl;
    /**
     * Doubles default to 0.0, so a price that was never set reads as zero and cannot be told apart
     * from a real zero.
     */
    private double agencyPrice;
    private double price;
    private int myTotleMoney; //推广收益
    private int productId;
    /**
     * Plain ints with no range check; a negative count is kept as given.
     */
    private int salesCount;  //销售量
    private int type;
    private int wantBuyAmount; //意向余量

    public double getAgencyPrice() {
        return this.agencyPrice;
    }

    public String getChildSalePrice() {
        return this.childSalePrice;
    }

    public String getCtime() {
        return this.ctime;
    }

    public String getMovieId() {
        return this.movieId;
    }

    public String getMovieName() {
        return this.movieName;
    }

    /**
     * Returns the int unchanged, with no currency scaling applied.
     */
    public int getMyTotleMoney() {
        return this.myTotleMoney;
    }

    public double getPrice() {
        return this.price;
    }

    public int getProductId() {
        return this.productId;
    }

    public String getSalePrice() {
        return this.salePrice;
    }

    public int getSalesCount() {
        return this.salesCount;
    }

    public String getScreensHotUrl() {
        return this.screensHotUrl;
    }

    public int getType() {
        return this.type;
    }

    public int getWantBuyAmount() {
        return this.wantBuyAmount;
    }

    public void setAgencyPrice(double agencyPrice) {
        this.agencyPrice = agencyPrice;
    }

    public void setChildSalePrice(String childSalePrice) {
        this.childSalePrice = childSalePrice;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    /**
     * Stores the text unchanged; it is not checked to be numeric.
     */
    public void setMovieId(String movieId) {
        this.movieId = movieId;
    }

    public void setMovieName(String movieName) {
        this.movieName = movieName;
    }

    public void setMyTotleMoney(int myTotleMoney) {
        this.myTotleMoney = myTotleMoney;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public void setSalesCount(int salesCount) {
        this.salesCount = salesCount;
    }

    public void setScreensHotUrl(String screensHotUrl) {
        this.screensHotUrl = screensHotUrl;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWantBuyAmount(int wantBuyAmount) {
        this.wantBuyAmount = wantBuyAmount;
    }
}
