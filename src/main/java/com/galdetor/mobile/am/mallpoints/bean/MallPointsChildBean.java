/*
 * Holds one points record as strings. MallPointsBaseAdapter reads every field to fill a row. It
 * shows name and createdate unchanged, uses totalPoint as the balance span, parses sumPoint as an
 * integer, and uses status to choose the sign and colour of the change.
 */
package com.galdetor.mobile.am.mallpoints.bean;

public class MallPointsChildBean {
    /**
     * 记录名称
     */
    private String name;
    /**
     * 记录日期
     */
    private String createdate;
    /**
     * 积分变动数
     */
    private String sumPoint;
    /**
     * 积分余额
     */
    private String totalPoint;
    /**
     * 记录状态："1"获得，"2"支出，"3"过期
     */
    private String status;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The adapter requires this to be an integer string, because it passes the value to
     * Integer.parseInt before adding the sign.
     */
    public String getSumPoint() {
        return sumPoint;
    }

    public void setSumPoint(String sumPoint) {
        this.sumPoint = sumPoint;
    }

    public String getTotalPoint() {
        return totalPoint;
    }

    public void setTotalPoint(String totalPoint) {
        this.totalPoint = totalPoint;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    /**
     * Compared only against "1", "2" and "3" in the adapter. A record with any other value gets no
     * change text or colour from its own data.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "MallPointsChildBean{" +
                "name='" + name + '\'' +
                ", createdate='" + createdate + '\'' +
                ", sumPoint='" + sumPoint + '\'' +
                ", totalPoint='" + totalPoint + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
