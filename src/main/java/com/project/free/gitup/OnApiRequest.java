package com.project.free.gitup;

import i.b_2;
import i.q.f_2;

public interface OnApiRequest {
    /**
     * Path relative to the client's host. With the default host it becomes
     * .../movieshd/listmov.json.
     */
    String GETLIST_MV = "listmov.json";
    @f_2(value =  GETLIST_MV)
    b_2<ListMov> getAllMovies();
}
