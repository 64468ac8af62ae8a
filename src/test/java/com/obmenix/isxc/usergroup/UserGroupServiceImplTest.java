/*
 * Exercises the in-memory service against a mocked listener, checking which events fire, with
 * which principal, and in what priority order. JUnit builds a fresh instance for each test, so
 * each test gets its own service with the mock registered at priority 0.
 */
package com.obmenix.isxc.usergroup;

import com.obmenix.varlib.model.usergroup.Group;
import com.obmenix.varlib.model.usergroup.User;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import org.junit.Test;
import org.mockito.InOrder;
import org.springframework.security.authentication.TestingAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;

public class UserGroupServiceImplTest
{
   private final UserGroupServiceImpl service = new UserGroupServiceImpl();
   private final UserGroupListener listener = mock(UserGroupListener.class);
   private final User alice = new User("alice", "a@x");

   {
      service.addUserGroupListener(listener, (short) 0);
   }

   @Test
   public void users()
   {
      // getCurrentUser and the principal passed to userAdded and userChanged both come from this
      // authentication name.
      SecurityContextHolder.getContext().setAuthentication(new TestingAuthenticationToken("alice", null));
      service.createUser(alice, "pw");
      service.updateUserEmail("alice", "b@x");
      verify(listener).userAdded(alice, "alice");
      verify(listener).userChanged(alice, "alice");
      assertEquals("b@x", service.getCurrentUser().getEmail());
      UserGroupServiceImpl remote = new UserGroupServiceImpl();
      remote.createUser(new User("bob", null), "pw");
      service.setRemoteService(remote);
      // Index 1 is bob because local users are listed before the remote service's users.
      assertEquals("bob", service.listAllUsers().get(1).getLogin());
      service.deleteUser("alice", "root");
      // The second delete finds no user, so it adds no event; verifyNoMoreInteractions below
      // confirms that.
      service.deleteUser("alice", "root");
      verify(listener).userDeleted(alice, "root");
      verifyNoMoreInteractions(listener);
   }

   @Test
   public void groups()
   {
      service.createUser(alice, "pw");
      Group admins = new Group("admins", Group.ADMIN_ROLE);
      admins.getMembers().add("alice");
      service.saveGroup(admins, "root", false);
      assertTrue(service.isOnlyAdmin("alice"));
      assertFalse(service.isOnlyAdmin("bob"));
      Group changed = new Group("admins", Group.ADMIN_ROLE);
      changed.getMembers().add("bob");
      // The new member list holds only bob, who is not a stored user, so alice is the only user
      // who receives userChanged.
      service.saveGroup(changed, "root", true);
      verify(listener).userChanged(alice, "root");
      service.deleteGroup("admins", "root");
      verify(listener).userGroupDeleted(any(), eq("root"));
      // Deleting the group removes role 1, so no login counts as the only admin.
      assertFalse(service.isOnlyAdmin("bob"));
   }

   @Test
   public void priority()
   {
      UserGroupListener high = mock(UserGroupListener.class);
      service.addUserGroupListener(high, (short) 1);
      service.saveGroup(new Group("g", 2), "root", false);
      InOrder order = inOrder(high, listener);
      // The listener at priority 1 must be told before the one at priority 0.
      order.verify(high).userGroupAdded(any(), eq("root"));
      order.verify(listener).userGroupAdded(any(), eq("root"));
   }
}
