/*
 * Holds one required Amount; an instance cannot be built without it.
 */
package com.melletix.data.model.deposit

import com.melletix.data.model.groups.Amount

class MethodsRequest(
    var amount: Amount
)
