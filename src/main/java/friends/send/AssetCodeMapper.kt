/*
 * Function object that turns a Balance's asset into a currency code, used directly as an Rx map
 * step.
 */
package friends.send

import com.melletix.data.model.balance.Balance
import com.melletix.utils.CurrencyFormatter

object AssetCodeMapper : (Balance) -> String {

    override fun invoke(balance: Balance): String {
        return CurrencyFormatter.getCurrencyCode2(balance.asset)
    }

}
