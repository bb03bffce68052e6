/*
 * Holds a bank card scan result; every nested field is a var, so it can be reassigned after
 * construction.
 */
package com.zaltavia.frame.api.bean

data class ScanBankData(
        val result: Result
) {
    data class Result(
            var valid_date: String,
            var bank_card_number: String,
            var bank_name: String,
            var bank_card_type: String,
            var holder_name: String,
            var direction: String,
            var log_id: String
    )
}
