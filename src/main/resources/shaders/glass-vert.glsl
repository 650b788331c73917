#version 150
// Glass: transforms the model, passes world position and normal on.
in vec3 in_Position;
in vec3 in_Normal;
uniform mat4 uni_VP, uni_M;
out vec3 v_Pos, v_Normal;
void main() {
    vec4 p = uni_M * vec4(in_Position, 1.0);
    v_Pos = p.xyz;
    v_Normal = mat3(uni_M) * in_Normal;
    gl_Position = uni_VP * p;
}
