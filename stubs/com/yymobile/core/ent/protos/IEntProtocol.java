// Stand-in for the YY host's IEntProtocol: a message of the "ent" protocol, typed by its max and min type.
package com.yymobile.core.ent.protos;

import com.yy.mobile.yyprotocol.core.Uint32;

public interface IEntProtocol {
    Uint32 getMaxType();

    Uint32 getMinType();
}
