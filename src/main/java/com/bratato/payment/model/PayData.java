/*
 * Serializable payment data. Param carries the amount, the order fields, extra params and a
 * PaymentStrategy, and Result carries an outcome code, a message and extra params. PaymentModel
 * copies Param.order into its requests and reads the strategy's sub() flag.
 */
package com.bratato.payment.model;

import com.bratato.payment.strategy.DefaultPaymentStrategy;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class PayData implements Serializable {
    public static final String PAY_RESULT = "payResult";
    public static final String PAY_PARAM = "payParam";

    public static class Result implements Serializable {
        /**
         * code starts at UNPAY (-1) until an outcome is assigned.
         */
        public static final int UNPAY = -1;
        public static final int CANCEL = 0;
        public static final int SUCCESS = 1;
        public static final int FAIL = 2;
        public int code = UNPAY;
        public String msgbox;
        /**
         * Serializing a Result or Param only succeeds if every value put into these maps is itself
         * Serializable.
         */
        public Map<String, Object> params = new HashMap<>();

        @Override
        public String toString() {
            return "Result{" +
                    "code=" + code +
                    ", msgbox='" + msgbox + '\'' +
                    ", params=" + params +
                    '}';
        }
    }

    public static class Param implements Serializable {
        public int money;
        public Map<String, Object> order = new HashMap<>();
        public Map<String, Object> params = new HashMap<>();
        /**
         * A fresh Param starts with DefaultPaymentStrategy, though PaymentModel still checks the
         * field for null before using it.
         */
        public PaymentStrategy paymentStrategy = new DefaultPaymentStrategy();

        @Override
        public String toString() {
            return "Param{" +
                    "money=" + money +
                    ", order=" + order +
                    ", params=" + params +
                    ", paymentStrategy=" + paymentStrategy +
                    '}';
        }
    }

    /**
     * Boolean switches for the payment flow; PaymentModel uses sub() to choose getSubPayType()
     * over getPayType(). The interface is Serializable so a Param holding one can be serialized.
     */
    public interface PaymentStrategy extends Serializable {
        boolean sub();

        boolean coinPay();

        boolean visibleJumpRecharge();

        boolean recharge();

        boolean enoughVisibleAll();
    }
}
