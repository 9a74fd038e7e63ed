/*
 * Walks a list of handlers in order, giving each a chain at the next index; past the last one a
 * result is built from the request.
 */
package dy

import app.verse.inflate.c_2

internal class a_2(
    private val a: List<c_2>,
    private val b: Int,
    private val c: cy.a_2) : c_2.a_2 {
    override fun a(request: cy.a_2): cy.b_2 {
        if (b == a.size) {
           return cy.b_2(
                request.c().invoke(),
                request.d(),
                request.b(),
                request.a()
            )
        }

        val chain = a_2(a, b + 1, request)
        return a[b].a(chain)
    }

    override fun request(): cy.a_2 = c
}
