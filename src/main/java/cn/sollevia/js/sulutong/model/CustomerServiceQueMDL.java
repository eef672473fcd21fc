package cn.sollevia.js.sulutong.model;

/**
 * A customer-service question with its id and target.
 */
public class CustomerServiceQueMDL {
    public String target;
    public String title;
    public String questionid;
}
