package com.techappinnovation.lib.req.call;

/**
 * Replacement of the backend client library's common answer: status, message and the wallet.
 */
public class DefResponse {
    private String status, message, balance, diamond;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getBalance() {
        return balance;
    }

    public String getDiamond() {
        return diamond;
    }
}
