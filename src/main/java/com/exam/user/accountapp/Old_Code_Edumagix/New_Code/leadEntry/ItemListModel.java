package com.exam.user.accountapp.Old_Code_Edumagix.New_Code.leadEntry;

/** One row of the local item list: an item code with its name, quantity and rate. */
public class ItemListModel {

    private String itemCode, itemName, itemQty, saleprice;

    public ItemListModel(String itemCode, String itemName, String itemQty, String saleprice) {
        this.itemCode = itemCode;
        this.itemName = itemName;
        this.itemQty = itemQty;
        this.saleprice = saleprice;
    }

    public String getItemCode() { return itemCode; }
    public String getItemName() { return itemName; }
    public String getItemQty() { return itemQty; }
    public String getSaleprice() { return saleprice; }
}
