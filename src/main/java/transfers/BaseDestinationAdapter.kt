/*
 * Base list adapter for destination rows, keeping an optional amount-edit callback for subclasses.
 */
package transfers

import app.payment.cardflow.DestinationView
import com.melletix.utils.ListSyncAdapter

abstract class BaseDestinationAdapter(destinations:List<DestinationView>,protected val onEdition:((Long,String) -> Unit)?):ListSyncAdapter<DestinationView>(destinations)
