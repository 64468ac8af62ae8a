import com.obmenix.isxc.usergroup.*
import com.obmenix.varlib.model.usergroup.*
UserGroupServiceImpl service = new UserGroupServiceImpl();
service.createUser(new User("alice", "a@x"), "pw");
service.createUser(new User("bob", "b@x"), "pw");
Group admins = new Group("admins", Group.ADMIN_ROLE);
admins.getMembers().add("alice");
service.saveGroup(admins, "alice", false);
System.out.println(service.listGroupMemberIds(admins) + " only admin: " + service.isOnlyAdmin("alice"));
/exit
