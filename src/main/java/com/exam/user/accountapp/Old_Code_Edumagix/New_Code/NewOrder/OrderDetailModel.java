package com.exam.user.accountapp.Old_Code_Edumagix.New_Code.NewOrder;

/**
 * One row of the order screens: an order of the list (company, mobile, contact person, date,
 * number, id, status) or one item of an order (item, quantity, id, and its rate kept as status).
 */
public class OrderDetailModel {

    String compname, compmobileno, contactPerson, orderdate, orderno, orderid, orderstatus, orderqty, orderitem;

    public String getCompname() { return compname; }
    public void setCompname(String compname) { this.compname = compname; }

    public void setCompmobileno(String compmobileno) { this.compmobileno = compmobileno; }

    public void setContactPerson(String contactPerson) { this.contactPerson = contactPerson; }

    public void setOrderdate(String orderdate) { this.orderdate = orderdate; }

    public String getOrderno() { return orderno; }
    public void setOrderno(String orderno) { this.orderno = orderno; }

    public String getOrderid() { return orderid; }
    public void setOrderid(String orderid) { this.orderid = orderid; }

    public String getOrderstatus() { return orderstatus; }
    public void setOrderstatus(String orderstatus) { this.orderstatus = orderstatus; }

    public String getOrderqty() { return orderqty; }
    public void setOrderqty(String orderqty) { this.orderqty = orderqty; }

    public String getOrderitem() { return orderitem; }
    public void setOrderitem(String orderitem) { this.orderitem = orderitem; }
}
